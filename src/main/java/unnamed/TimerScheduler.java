/*
 * Runs one daemon thread that fires pending ActionTimer tasks once their deadlines pass. Tasks are
 * added and removed under the scheduler's monitor, and addTask wakes the thread so that it
 * recomputes its wait. The thread loops forever: nextDueTime fires due tasks and returns the
 * earliest remaining deadline, then the thread waits on the monitor until that time or until it is
 * woken.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Планировщик таймеров. Генерация событий по задачам отложенного
 * выполнения. В отдельном потоке.
 */
final class TimerScheduler {

    /**
     * Created in the static block, and the constructor starts the thread, so the thread runs as
     * soon as the class initializes.
     */
    private static TimerScheduler instance;
    private List<ActionTimer> tasks;
    private static final String threadName = decode(72, toXorChars(""));

    static {

        instance = new TimerScheduler();

    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 76);
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ (key ^ (((k % 7) == 0) ? 82 : ((k % 7) == 1) ? 83 : ((k % 7) == 2) ? 46 : ((k % 7) == 3) ? 89 : ((k % 7) == 4) ? 73 : ((k % 7) == 5) ? 125 : 76)));
        }
        return new String(chars).intern();
    }

    private TimerScheduler() {
        startThread();
    }

    public static TimerScheduler getInstance() {
        return instance;
    }

    public synchronized void addTask(ActionTimer task) {
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        }
        this.tasks.add(task);
        wakeUp();
    }

    public synchronized void removeTask(ActionTimer timer) {
        if (this.tasks == null) {
            return;
        }
        this.tasks.remove(timer);
    }

    public synchronized void wakeUp() {
        MiscUtils.notifyAllWaiters(this);
    }

    private synchronized long nextDueTime() {
        // With no pending tasks this maximum makes the thread wait until addTask or wakeUp
        // notifies it.
        long next = Long.MAX_VALUE;
        if (this.tasks == null) {
            return next;
        }
        for (ActionTimer task : this.tasks) {
            if (!task.isPending()) {
                continue;
            }
            // Due tasks fire on the scheduler thread while it holds the monitor, so addTask and
            // removeTask block until firing ends. Subtracting nanoTime values keeps the due test
            // correct across wraparound.
            if (task.getDeadline() - System.nanoTime() <= 0L) { // Пора
                task.fire();
            } else if (task.getDeadline() < next) {
                next = task.getDeadline();
            }
        }
        return next;
    }

    private synchronized void startThread() {
        // The thread name joins the prefix from SessionInfo.resolve with the decoded threadName.
        String prefix = SessionInfo.resolve("");
        Thread thread = new Thread(() -> {
            // wait needs the monitor, and it releases the monitor while waiting, which lets
            // addTask get in and notify.
            synchronized (this) {
                while (true) {
                    long delay = nextDueTime() - System.nanoTime();
                    // Clamped because wait(0, 0) waits without a timeout and negative values throw
                    // IllegalArgumentException.
                    if (delay < 1L) {
                        delay = 1L;
                    }
                    try { // Ждем событий
                        // Splits nanoseconds into milliseconds and a remainder; for example, a
                        // delay of 2,500,000 becomes wait(2, 500000).
                        wait(delay / 1000000L,
                            (int) (delay % 1000000L));
                    } catch (InterruptedException ex) {

                    }
                }
            }
        }, prefix + threadName);
        // A daemon thread does not keep the JVM alive, and priority 10 is Thread.MAX_PRIORITY.
        thread.setDaemon(true);
        thread.setPriority(10);
        thread.start();
    }

}
