/*
 * Spreads decoding work over at most four lazily started HandlerThreads. Callers take a running
 * number from nextIndex and pass it to getLooper, which maps it onto a thread with modulo four.
 */
package decoder;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理
 */
public class LooperPool {

    static class InstanceHolder {
        static final LooperPool INSTANCE = new LooperPool();
    }

    //保存已创建的线程
    private ArrayList<HandlerThread> threads;
    private AtomicInteger counter;

    private static int threadCount = 4;

    public static LooperPool getInstance(){
        return LooperPool.InstanceHolder.INSTANCE;
    }

    public int nextIndex(){
        // Shared by all callers and raised by one per call, so successive callers rotate through
        // the threads.
        return counter.getAndIncrement();
    }

    private LooperPool(){
        threads = new ArrayList<>();
        counter = new AtomicInteger(0);
    }

    public Looper getLooper(int index) {
        //根据设置线程个数，取模获取index
        index = index % threadCount;

        //判断index在线程池中是否存在
        Looper looper = null;
        // A new thread is appended, so its list slot is the current size and not always index:
        // with an empty list, index 6 gives 6 % 4 = 2 and creates "FrameDecoderExecutor-2" at slot
        // 0.
        if(index >= threads.size()) {
            HandlerThread ht = new HandlerThread("FrameDecoderExecutor-" + index);
            ht.start();
            threads.add(ht);
            // HandlerThread.getLooper waits until the started thread has prepared its Looper, and
            // returns null only if the thread is no longer alive.
            looper = ht.getLooper();
            //没有looper，回退到主线程处理
            return looper != null ? looper : Looper.getMainLooper();
        } else if(threads.get(index) != null && (looper = threads.get(index).getLooper()) != null) {
            return looper;
        } else {
            //没有looper，回退到主线程处理
            return Looper.getMainLooper();
        }
    }
}
