package mobi.selrorex.drone.ui.dialog;

/**
 * dialog接口
 * Package:mobi.selrorex.drone.ui.dialog
 */

public interface IDialog {

    //显示dialog
    void show();

    //dialog消失
    void dismiss();

    //dialog是否显示
    boolean isShow();
}
