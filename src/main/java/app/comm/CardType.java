package app.comm;

/**
 * Card read by the reader, from the card type of the start-swipe reply (1, 2, 3). PinBlockRunnable
 * sends the chip flag for ordinal 1.
 */
public enum CardType {
    MAGNETIC_CARD, IC_CARD, RF_CARD
}
