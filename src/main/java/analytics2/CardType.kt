/*
 * Which purchase card was clicked, sent as "which" on buy_pro_clicked.
 */
package analytics2

enum class CardType {
    card_primary,
    card_secondary
}
