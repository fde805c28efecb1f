/*
 * A CoroutineJob that is also handed a ResultData through onResult.
 */
package unnamed;

public interface ResultCallback2 extends CoroutineJob {

    void onResult(ResultData result);
}
