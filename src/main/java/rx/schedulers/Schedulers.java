/*
 * Keeps the shared RxJava schedulers and hands them out through RxJavaPlugins hooks. Every
 * scheduler except the trampoline is passed to its RxJavaPlugins init method as a Callable that
 * reads a nested holder class, so a holder is only loaded, and its scheduler only built, when that
 * callable runs; an init handler set in RxJavaPlugins can supply a different scheduler instead.
 * The trampoline instance is taken directly. The computation and io getters pass the stored
 * scheduler through the matching hook on each call.
 */
package rx.schedulers;

import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/**
 * Holds static references to the standard Scheduler implementations.
 */
public final class Schedulers {

    static final Scheduler singleScheduler =
            RxJavaPlugins.initSingleScheduler(new SingleCallable());

    static final Scheduler computationScheduler =
            RxJavaPlugins.initComputationScheduler(new ComputationCallable());


    static final Scheduler ioScheduler =
            RxJavaPlugins.initIoScheduler(new IoCallable());

    /**
     * Taken directly from TrampolineScheduler.instance(), with no callable or holder.
     */
    static final Scheduler trampolineScheduler =
            TrampolineScheduler.instance();

    static final Scheduler newThreadScheduler =
            RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());


    /**
     * Returns the shared Scheduler instance intended for computational work.
     *
     * @return a Scheduler meant for computation-bound work
     */
    public static Scheduler getComputationScheduler() {
        // Goes through the hook on every call, so a handler set after class loading still takes
        // effect here.
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    public static Scheduler getIoScheduler() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    /**
     * Returned directly, without any plugin hook, unlike the other getters.
     */
    public static Scheduler getTrampolineScheduler() {
        return trampolineScheduler;
    }

    /**
     * Refers to SingleHolder only inside call, so the single scheduler is not built unless call
     * runs.
     */
    static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    /**
     * The JVM initializes a holder class once, on first access and without races between threads,
     * which makes each holder's scheduler a lazily built singleton.
     */
    static final class NewThreadHolder {
        static final Scheduler scheduler =
                new io.reactivex.internal.schedulers.NewThreadScheduler();
    }

    static final class IoHolder {
        static final Scheduler scheduler =
                new io.reactivex.internal.schedulers.IoScheduler();
    }

    static final class ComputationHolder {
        static final Scheduler scheduler =
                new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    static final class SingleHolder {
        static final Scheduler scheduler =
                new SingleScheduler();
    }
}
