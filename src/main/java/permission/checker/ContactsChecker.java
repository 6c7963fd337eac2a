/*
 * Claims READ_CONTACTS, WRITE_CONTACTS and GET_ACCOUNTS below API 23; GroupChecker does the check.
 */
package permission.checker;

import android.Manifest;

/**
 * Contacts group, below API 23.
 */
public class ContactsChecker extends GroupChecker {

    public ContactsChecker() {
        super(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
    }
}
