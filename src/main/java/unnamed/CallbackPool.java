/*
 * Runs RPC callbacks and server-pushed requests on one shared thread pool. RpcFuture hands replies
 * and errors in through submitData and submitError. onNotify and onRequest turn an incoming packet
 * into a task that looks up the endpoint registered for the packet's method name and lets it
 * answer through a PacketSender. The handler map and executor are shared by every user of the
 * singleton, so a packet whose method is not yet registered gets a 504 error reply. Each task
 * catches its own throwables, and tasks the pool cannot accept run on the submitting thread.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CallbackPool {

    /**
     * Log lines are filed under CallbackTask's class name, not CallbackPool's.
     */
    private static Logger logger = LoggerFactory.getLogger(CallbackTask.class);

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built pool.
     */
    private static volatile CallbackPool instance = null;
    /**
     * Used both as the maximum thread count and as the queue capacity; see initExecutor.
     */
    private static int poolSize = 20;
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;
    RejectHandler rejectHandler = new RejectHandler();

    /**
     * Method name to endpoint, a plain HashMap with no locking; a later registration for the same
     * method replaces the earlier one.
     */
    protected HashMap<String, BaseRpcEndpoint> handlers = new HashMap<String, BaseRpcEndpoint>();

    public static CallbackPool getInstance() {
        if (CallbackPool.instance == null) {
            synchronized (CallbackPool.class) {
                if (CallbackPool.instance == null) {
                    instance = new CallbackPool();
                }
            }
        }
        return CallbackPool.instance;
    }

    private CallbackPool() {
        initExecutor();
    }

    /**
     * Core size is min(5, poolSize). With poolSize 20 this gives 5 core threads, up to 20 threads,
     * a queue of 20 tasks, and extra threads that are dropped after 10 s idle. A
     * ThreadPoolExecutor starts threads beyond the core only when the queue is full, so threads 6
     * to 20 appear only after 20 tasks are waiting. A task that arrives with 20 busy threads and a
     * full queue goes to RejectHandler.
     */
    public void initExecutor() {
        int corePoolSize = 5 > CallbackPool.poolSize ? CallbackPool.poolSize : 5;
        taskQueue = new ArrayBlockingQueue<>(CallbackPool.poolSize);
        executor = new ThreadPoolExecutor(corePoolSize, CallbackPool.poolSize, 10000, TimeUnit.MILLISECONDS, taskQueue,
                rejectHandler);
    }

    /**
     * Maps every name from getRpcMethods to this endpoint.
     */
    public void registerHandler(BaseRpcEndpoint endpoint) {
        for (String method : endpoint.getRpcMethods()) {
            handlers.put(method, endpoint);
        }
    }

    /**
     * The callback's onReply receives data with a null extra; see CallbackTask.run.
     */
    public void submitData(RpcCallback cb, byte[] data) {
        CallbackTask task = new CallbackTask(cb, null, data);
        executor.execute(task);
    }

    public void submitError(RpcCallback cb, RpcException exception) {
        CallbackTask task = new CallbackTask(cb, exception);
        executor.execute(task);
    }

    public void onNotify(final ServerRpcMessage conn, final Packet packet) {
        logger.debug("notify call from server ClientRpcMsg:", packet);
        dispatch(conn, packet);
    }

    /**
     * Handled exactly like onNotify; both go through dispatch.
     */
    public void onRequest(final ServerRpcMessage conn, final Packet packet) {
        logger.debug("request from server ClientRpcMsg:", packet);
        dispatch(conn, packet);
    }

    /**
     * Wraps the packet in a task whose onReply does the dispatch, so endpoint code runs on a pool
     * thread rather than the caller's. Only command types 0 and 2 are dispatched; any other type
     * is dropped with no reply. The task carries no exception, so run always takes the onReply
     * path and onError is not reached from here.
     */
    protected void dispatch(final ServerRpcMessage conn, final Packet packet) {
        CallbackTask task = new CallbackTask(new RpcCallback() {

            @Override
            public void onReply(byte[] responseData, Object extra) {
                if (packet.getCmdType() == 2 || packet.getCmdType() == 0) {
                    BaseRpcEndpoint endpoint = handlers.get(packet.getMethod());
                    PacketSender sender = new PacketSender(conn, packet);
                    if (endpoint != null) {
                        // An ErrorCodeException from the endpoint is sent back as it is, and any
                        // other exception becomes a CODE_500 reply. In both cases the error reply
                        // is sent only while sender.isSuccess() is true.
                        try {
                            endpoint.doNotify(packet.getMethod(), sender);
                        } catch (ErrorCodeException e) {
                            if (sender.isSuccess()) {
                                sender.sendError(e);
                            }
                        } catch (Exception e) {
                            logger.debug("doWork method={} Failed With Exception", packet.getMethod(), e);
                            if (sender.isSuccess()) {
                                sender.sendError(
                                        new ErrorCodeException(ErrorCodeException.CODE_500, "client request error"));
                            }
                        }
                    } else {
                        // No endpoint is registered for this method, so the reply is CODE_504
                        // naming it.
                        logger.warn("Unknown method:" + packet.getMethod() + " notify from server");
                        if (sender.isSuccess()) {
                            sender.sendError(new ErrorCodeException(ErrorCodeException.CODE_504,
                                    "Unknown method:" + packet.getMethod()));
                        }
                    }
                }

            }

            @Override
            public void onError(RpcException ee) {
                logger.debug("won't be here notify call from server ClientRpcMsg:", packet);
            }

        }, packet.getExtraHead(), packet.getData());
        executor.execute(task);

    }

    /**
     * Runs a rejected task on the submitting thread, so under overload submitData or dispatch
     * blocks the caller until the callback finishes. After shutdown the task is only logged and
     * dropped.
     */
    class RejectHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            logger.info("[client] maxThreadNum:{} rejectedExecution, Runnable:{} executor:", CallbackPool.poolSize, r,
                    executor);
            if (!executor.isShutdown()) {
                r.run();
            }
        }

    }

    /**
     * Holds either a callback error or reply data. A non-null ee selects onError; otherwise
     * onReply gets data with a null extra.
     */
    class CallbackTask implements Runnable {

        RpcCallback cb;
        private byte[] data;
        private RpcException ee;
        private byte[] requestData;

        public CallbackTask(RpcCallback cb, RpcException ee) {
            this.cb = cb;
            this.ee = ee;
        }

        public CallbackTask(RpcCallback cb, byte[] requestData, byte[] responseData) {
            this.cb = cb;
            this.data = responseData;
            this.requestData = requestData;
        }

        @Override
        public void run() {
            // Catching Throwable keeps a failing callback from ending a worker thread. In the
            // caller-runs path it also keeps the failure from reaching the submitter.
            try {
                if (ee == null) {
                    cb.onReply(data, null);
                } else {
                    cb.onError(ee);
                }
            } catch (Throwable t) {
                logger.warn("run callback error, throw:", t);
            }
        }
    }

}
