/*
 * Buffers characters from callers and writes them to an OutputStream on a background thread, with
 * one lock guarding buffer and count. append copies chars in and notifies the lock. writeLoop,
 * started by start2, waits for data, takes up to 1024 chars per pass, shifts the rest to the
 * front, and writes and flushes outside the lock. clear nulls the buffer, which makes append
 * discard input and ends writeLoop at its next check.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class StreamPump{
	private final Object lock = new Object();
	private char[] buffer = new char[1024];
	private int count = 0;
	private Runnable writerTask;
	
	public StreamPump(OutputStream s, Charset charset) {
		writerTask = () -> writeLoop(s, charset);
	}
	
	public void clear(){
		synchronized(lock){
			buffer = null;
			count = 0;
			lock.notifyAll();
		}
	}
	
	public void start2(){
		new Thread(writerTask).start();
	}
	
	public boolean append(char[] array, int length) {
		synchronized(lock){
			if(buffer == null)
				return true;
			if(count + length >= buffer.length){
				// Doubles or fits the request, capped at 0x1f400 chars; for example, count 1000
				// plus length 100 at capacity 1024 grows to 2048, while a request that cannot fit
				// under the cap returns false and leaves the buffer untouched.
				int newCapacity = Math.max((buffer.length * 2), (count + length + 1));
				if(newCapacity > 0x1f400){
					if(count + length + 1 < 0x1f400){
						newCapacity = 0x1f400;
					}else{
						return false;
					}
				}
				char[] newBuffer = new char[newCapacity];
				System.arraycopy(buffer, 0, newBuffer, 0, count);
				buffer = newBuffer;
			}
			System.arraycopy(array, 0, buffer, count, length);
			count += length;
			lock.notifyAll();
		}
		return true;
	}
	
	private void writeLoop(OutputStream s, Charset charset){
		OutputStreamWriter writer;
		writer = new OutputStreamWriter(s, charset);
		int maxChunkSize = 1024;
		char[] chunk = new char[maxChunkSize];
		for(;;){
			int chunkSize;
			synchronized(lock){
				try{
					while(buffer != null && count == 0){
						// The timed wait wakes every 100 ms even without a notify, and an
						// interrupt simply falls through to the checks below.
						lock.wait(100);
					}
				}catch(InterruptedException _e){
				}
				if(buffer == null)
					return;
				chunkSize = Math.min(maxChunkSize, count);
				System.arraycopy(buffer, 0, chunk, 0, chunkSize);
				if(chunkSize < count){
					System.arraycopy(buffer, chunkSize, buffer, 0, count - chunkSize);
				}
				count -= chunkSize;
			}
			// Writing outside the lock keeps append from blocking on a slow stream; write errors
			// are dropped and the loop goes on.
			try{
				writer.write(chunk, 0, chunkSize);
				writer.flush();
			}catch(IOException _e){
			}
		}
	}
}
