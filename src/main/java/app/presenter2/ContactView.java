/*
 * Callbacks a contacts screen implements: one delivers the member list, and three report general,
 * load or update errors as text.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.ContactMemberData;

import java.util.List;

import app.view.BaseView;

public interface ContactView extends BaseView {
    void showContacts(List<ContactMemberData> contactMemberList);
    void showContactError(String msg);
    void showContactLoadError(String msg);
    void showContactUpdateError(String msg);
}
