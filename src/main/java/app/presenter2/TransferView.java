/*
 * Outcome callbacks: success with no data, or failure with a message.
 */
package app.presenter2;

import app.view.BaseView;

public interface TransferView extends BaseView {
    void onTransferSuccess();
    void showTransferError(String msg);
}
