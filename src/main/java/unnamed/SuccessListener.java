package unnamed;

import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * Success listener of an in-app purchase task; the result is cast by the caller.
 */
public interface SuccessListener extends OnSuccessListener<Object> {
}
