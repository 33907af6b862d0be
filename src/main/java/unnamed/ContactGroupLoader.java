/*
 * Looks up the organisation entries stored for a contact group, using id "-1" when the group is
 * null. If entries are found it posts them as a group-list event; otherwise it asks the contact
 * service to request the group's members from the server.
 */
package unnamed;

import com.dalsalix.messenger.ui.contact.ContactGroup;

import java.util.List;

public class ContactGroupLoader implements Runnable
{
    private ContactGroup group = null;

    public ContactGroupLoader(ContactGroup group)
    {
        this.group = group;
    }

    @Override
    public void run()
    {
        String idString = group == null ? "-1" : group.id;
        List<FilterOption> items = DbManager.roomConfigDao.findOrgs(idString);
        if(items != null && items.size() > 0)
        {
            AccountHolder.getCurrent().post(new ContactEvents.GroupListEvent(idString, items));
        }else
            AppSession.session.contactService.requestGroupMembers(idString);
    }
}
