package unnamed;

import com.huawei.hmf.tasks.OnFailureListener;

/**
 * Failure listener of an in-app purchase task.
 */
public interface FailureListener extends OnFailureListener {
}
