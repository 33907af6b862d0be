/*
 * File name and schema version every database helper here opens with.
 */
package unnamed;

public class DbConfig {
    public static String databaseName = "ime.db";
    public static int databaseVersion = 8;
}
