/*
 * Groups simple marker types; only Tagged carries data, a tag string.
 */
package unnamed;

public class Markers {

    public static class Tagged {
        public String tag;

        public Tagged(String tag) {
            this.tag = tag;
        }
    }

    public static class Marker {

    }

    public static class Placeholder {

    }
}
