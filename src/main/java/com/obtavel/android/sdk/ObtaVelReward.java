/*
 * Holds a reward's type and amount, both of which can be changed through setters.
 */
package com.obtavel.android.sdk;

public final class ObtaVelReward {
    private String type;
    private double amount;

    public ObtaVelReward(String type, double amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * Parses the amount text with Double.parseDouble. A null amount becomes 0, while text that is
     * not a number throws NumberFormatException.
     */
    public ObtaVelReward(String type, String amount) {
        this(type, amount != null ? Double.parseDouble(amount) : 0);
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
