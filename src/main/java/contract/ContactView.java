/*
 * The contract a contacts presenter drives: the sorted contacts and the index letters arrive in
 * two separate calls.
 */
package contract;

import com.norviza.clubprogram.entiy.ContactMemberData;

import java.util.List;

import app.view.BaseView;

/**
 * The contacts page: the sorted friend list and the letters of its side index.
 */
public interface ContactView extends BaseView {
    void showContacts(List<ContactMemberData> contacts);

    void showLetters(String[] letters);
}
