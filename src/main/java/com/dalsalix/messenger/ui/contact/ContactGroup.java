package com.dalsalix.messenger.ui.contact;

/**
 * A node of the contact (organisation) tree: its org id and name. The root has id "-1".
 */
public class ContactGroup {
    public String id;
    public String name;

    public ContactGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
