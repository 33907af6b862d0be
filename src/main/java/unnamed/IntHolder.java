/*
 * A mutable box for a single int, read and written directly through its public value field.
 */
package unnamed;

/**
 * 有Int类型属性的辅助类
 */
public class IntHolder {
    public int value;
}
