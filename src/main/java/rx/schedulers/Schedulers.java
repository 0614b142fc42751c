package rx.schedulers;

import io.reactivex.internal.schedulers.m_2;
import io.reactivex.internal.schedulers.n_2;
import io.reactivex.t_2;

import java.util.concurrent.Callable;

/**
 * Holds static references to the standard Scheduler implementations.
 */
public final class Schedulers {

    static final t_2 singleScheduler =
            na.a_2.h(new SingleCallable());

    static final t_2 computationScheduler =
            na.a_2.e(new ComputationCallable());


    static final t_2 ioScheduler =
            na.a_2.f(new IoCallable());

    /**
     * Taken directly from n_2.f(), with no callable or holder.
     */
    static final t_2 trampolineScheduler =
            n_2.f();

    static final t_2 newThreadScheduler =
            na.a_2.g(new NewThreadCallable());


    /**
     * Returns the shared Scheduler instance intended for computational work.
     *
     * @return a Scheduler meant for computation-bound work
     */
    public static t_2 getComputationScheduler() {
        return na.a_2.r(computationScheduler);
    }

    public static t_2 getIoScheduler() {
        return na.a_2.t(ioScheduler);
    }

    public static t_2 getTrampolineScheduler() {
        return trampolineScheduler;
    }

    /**
     * Each callable only reads a holder field, so a scheduler is built when its holder class is
     * first initialised, not when Schedulers loads.
     */
    static final class SingleCallable implements Callable<t_2> {
        @Override
        public t_2 call() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class ComputationCallable implements Callable<t_2> {
        @Override
        public t_2 call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    static final class NewThreadCallable implements Callable<t_2> {
        @Override
        public t_2 call() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    static final class IoCallable implements Callable<t_2> {
        @Override
        public t_2 call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    /**
     * JVM class initialisation runs once and is thread-safe, so each holder creates exactly one
     * scheduler even under concurrent first use.
     */
    static final class NewThreadHolder {
        static final t_2 scheduler =
                new io.reactivex.internal.schedulers.e_2();
    }

    static final class IoHolder {
        static final t_2 scheduler =
                new io.reactivex.internal.schedulers.d_2();
    }

    static final class ComputationHolder {
        static final t_2 scheduler =
                new io.reactivex.internal.schedulers.b_2();
    }

    static final class SingleHolder {
        static final t_2 scheduler =
                new m_2();
    }
}
