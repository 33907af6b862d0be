package unnamed;

/**
 * Stand-in for the China Construction Bank pay SDK's constants, under the name the app uses.
 */
public class CcbPayConstants {
    public enum PayMode {
        APP_PAY, H5_PAY
    }
}
