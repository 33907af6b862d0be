package unnamed;

/**
 * Posted when a contact card has been loaded or changed. Screens subscribe to it under several
 * names; each name extends the one before it, so posting a {@link Update} reaches every
 * subscriber. vCard and contact are the same card.
 */
public class VCardEvent {

    public ContactInfo2 contact;
    public ContactInfo2 vCard;

    public VCardEvent() {
    }

    public VCardEvent(ContactInfo2 contact) {
        this.contact = contact;
        this.vCard = contact;
    }

    public static class Loaded extends VCardEvent {
        public Loaded() {
        }

        public Loaded(ContactInfo2 contact) {
            super(contact);
        }
    }

    public static class Info extends Loaded {
        public Info() {
        }

        public Info(ContactInfo2 contact) {
            super(contact);
        }
    }

    public static class Payload extends Info {
        public Payload() {
        }

        public Payload(ContactInfo2 contact) {
            super(contact);
        }
    }

    public static class Result extends Payload {
        public Result() {
        }

        public Result(ContactInfo2 contact) {
            super(contact);
        }
    }

    public static class Update extends Result {
        public Update() {
        }

        public Update(ContactInfo2 contact) {
            super(contact);
        }
    }
}
