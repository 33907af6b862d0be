package unnamed;

import java.util.ArrayList;

/**
 * 缓存消息
 */
class MessageBuffer {
    /**
     * 缓存消息实体
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * 缓存消息的数量
     */
    private int limit = 600;


}
