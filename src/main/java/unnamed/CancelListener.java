package unnamed;

/**
 * 任务取消时的回调
 */
public interface CancelListener {

    /**
     * 当任务被取消时被调用
     */
    void onCanceled();

}
