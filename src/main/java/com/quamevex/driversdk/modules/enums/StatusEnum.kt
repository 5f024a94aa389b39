/*
 * Models the stages of a delivery job and converts between those stages and numeric codes.
 * getStatus parses an order-state code and getOrderState writes one back. getDriverStatusID
 * produces a separate driver code in which some stages use different numbers. nextStatus gives the
 * stage that the main action leads to, and getActionName and getCancelName return string resource
 * IDs for the two buttons. singleSwap ignores its receiver and reads the shared profile from
 * DriverApplication.
 */
package com.quamevex.driversdk.modules.enums

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.modules.Brand

enum class StatusEnum {
    AVAILABLE, PENDING_ORDER_ACCEPTANCE, ON_WAY_TO_PICK_UP, PENDING_ORDER_PICK_UP, ORDER_PICKED, AT_DROP_OFF, DELIVERED;

    companion object {

        /**
         * The Double is truncated by toInt, so 4.9 becomes 4 and gives ON_WAY_TO_PICK_UP. Codes
         * with no branch, such as 3, 5 or 7, fall back to AVAILABLE. For every constant,
         * getStatus(getOrderState()) returns the same constant, for example PENDING_ORDER_PICK_UP
         * to 16 and back.
         */
        fun getStatus(statusId: Double): StatusEnum {
            return when (statusId.toInt()) {
                1 -> {
                    AVAILABLE
                }
                2 -> {
                    PENDING_ORDER_ACCEPTANCE
                }
                4 -> {
                    ON_WAY_TO_PICK_UP
                }
                6 -> {
                    ORDER_PICKED
                }
                16 -> {
                    PENDING_ORDER_PICK_UP
                }
                8 -> {
                    AT_DROP_OFF
                }
                9 -> {
                    DELIVERED
                }
                else -> AVAILABLE
            }
        }
    }

    /**
     * These codes differ from getOrderState: AT_DROP_OFF is 7, not 8, and PENDING_ORDER_PICK_UP is
     * 5, not 16. DELIVERED gives 1, the same as AVAILABLE. Passing a driver code to getStatus
     * therefore does not round-trip; for example, 7 gives AVAILABLE.
     */
    fun getDriverStatusID(): Int {
        return when (this) {
            AVAILABLE -> 1
            PENDING_ORDER_ACCEPTANCE -> 2
            ON_WAY_TO_PICK_UP -> 4
            ORDER_PICKED -> 6
            AT_DROP_OFF -> 7
            DELIVERED -> 1
            PENDING_ORDER_PICK_UP -> 5
        }
    }

    fun getOrderState(): Int {
        return when (this) {
            AVAILABLE -> 1
            PENDING_ORDER_ACCEPTANCE -> 2
            ON_WAY_TO_PICK_UP -> 4
            PENDING_ORDER_PICK_UP -> 16
            ORDER_PICKED -> 6
            AT_DROP_OFF -> 8
            DELIVERED -> 9
        }
    }

    /**
     * The stages run in a cycle: AVAILABLE, PENDING_ORDER_ACCEPTANCE, ON_WAY_TO_PICK_UP,
     * ORDER_PICKED, AT_DROP_OFF, DELIVERED, then back to AVAILABLE. PENDING_ORDER_PICK_UP is never
     * produced here; it only leads into ORDER_PICKED.
     */
    fun nextStatus(): StatusEnum {
        return when (this) {
            AVAILABLE -> {
                PENDING_ORDER_ACCEPTANCE
            }
            PENDING_ORDER_ACCEPTANCE -> {
                ON_WAY_TO_PICK_UP
            }
            ON_WAY_TO_PICK_UP -> {
                ORDER_PICKED
            }
            PENDING_ORDER_PICK_UP -> {
                ORDER_PICKED
            }
            ORDER_PICKED -> {
                AT_DROP_OFF
            }
            DELIVERED -> {
                AVAILABLE
            }
            AT_DROP_OFF -> {
                DELIVERED
            }
        }
    }

    fun getActionName(): Int {
        return when (this) {
            AVAILABLE -> R.string.accept
            PENDING_ORDER_ACCEPTANCE -> R.string.accept
            ON_WAY_TO_PICK_UP -> R.string.picked
            PENDING_ORDER_PICK_UP -> R.string.picked
            ORDER_PICKED -> R.string.arrived
            AT_DROP_OFF -> R.string.delivered
            DELIVERED -> R.string.delivered
        }
    }

    /**
     * Only PENDING_ORDER_ACCEPTANCE offers reject. Every other stage labels its cancel button as
     * failed.
     */
    fun getCancelName(): Int {
        return when (this) {
            PENDING_ORDER_ACCEPTANCE -> R.string.reject
            else -> R.string.failed
        }
    }

    /**
     * This needs profile.masterBrand to be a Brand, because the cast throws otherwise. It returns
     * true when the brand's fail_update is not 1 and the profile's current status is not
     * PENDING_ORDER_ACCEPTANCE.
     */
    fun singleSwap(): Boolean {
        return (DriverApplication.masterApplication.profile.masterBrand as Brand).fail_update != 1 && DriverApplication.masterApplication.profile.statusEnum != PENDING_ORDER_ACCEPTANCE
    }

}
