package ipay

/** The iPay money transfer's names. */
class IPayUtils {
    companion object {
        fun getTitle() = "Money\nTransfer"
    }
}
