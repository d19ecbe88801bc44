package unnamed;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JPanel;

/**
 * The displays of the debugger's watch panel (shown while it steps or resumes on its own): the
 * settings put on its panel. The listener hears of them whenever one comes or goes.
 */
class ContentManager implements ContainerListener {
    private final JPanel panel = new JPanel(new GridLayout(0, 1));
    private Consumer<List<SliderMenuItem>> listener;

    ContentManager() {
        panel.addContainerListener(this);
    }

    void setListener(Consumer<List<SliderMenuItem>> listener) {
        this.listener = listener;
    }

    JPanel getPanel() {
        return panel;
    }

    List<SliderMenuItem> getDisplays() {
        List<SliderMenuItem> displays = new ArrayList<>();
        for (Component c : panel.getComponents())
            if (c instanceof SliderMenuItem)
                displays.add((SliderMenuItem) c);
        return displays;
    }

    void removeDisplay(SliderMenuItem display) {
        panel.remove(display);
        panel.revalidate();
    }

    @Override
    public void componentAdded(ContainerEvent e) {
        if (listener != null)
            listener.accept(getDisplays());
    }

    @Override
    public void componentRemoved(ContainerEvent e) {
        componentAdded(e);
    }
}
