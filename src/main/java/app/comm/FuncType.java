package app.comm;

/**
 * Transaction function of a card read; the name is shown on the reader when no text is set.
 */
public enum FuncType {
    FUNC_BALANCE,
    FUNC_SALE,
    FUNC_PREAUTH,
    FUNC_EC_PURCHASE,
    FUNC_EC_LOAD_CASH,
    FUNC_EC_NOT_BIND_IN,
    FUNC_EC_NOT_BIND_OUT,
    FUNC_EC_VOID_LOAD_CASH,
    FUNC_BONUS_ALLIANCE,
    FUNC_BONUS_IIS_SALE,
    FUNC_INSTALMENT,
    FUNC_EC_LOAD,
    FUNC_QPBOC,
    FUNC_TC,
    FUNC_REVERSAL,
    FUNC_EMV_SCRIPE,
    FUNC_ALLIANCE_BALANCE,
    FUNC_EC_BALANCE,
    FUNC_PBOC_LOG,
    FUNC_LOAD_LOG,
    FUNC_REFUND,
    FUNC_VOID_SALE
}
