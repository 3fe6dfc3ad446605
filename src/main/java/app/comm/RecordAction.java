/*
 * Same five operations and codes, 1 to 5, as ListAction, kept as a separate type.
 */
package app.comm;

public enum RecordAction {
    CLEAR(1),      // 清空列表
    ADD(2),        // 增加列表记录
    DELETE(3),     // 删除列表索引记录
    READLIST(4),   // 读取列表
    READAPPOINT(5);

    public int code;

    RecordAction(int code) {
        this.code = code;
    }
}
