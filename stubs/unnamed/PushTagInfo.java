// Stand-in for the OPPO push SDK's tag/alias result item (not served by any registry), under the
// name the code uses. Only passed around; nothing reads it.
package unnamed;

public class PushTagInfo {
}
