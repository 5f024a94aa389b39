/*
 * Extends the SDK profile with driver state: the signed-in user, availability status, current
 * order, country, open screen, FCM token and rating. authToken() is what the request interceptor
 * reads for the Authorization header. It yields null while the user module's jwt token is empty,
 * so requests then go without that header; otherwise it yields the user module's auth token. Every
 * field starts non-null, so nested reads need no checks unless a setter stores null.
 */
package com.quamevex.driversdk.modules;

import com.quamevex.driversdk.modules.enums.FragmentIdEnum;
import com.quamevex.driversdk.modules.enums.StatusEnum;
import com.quamevex.driversdk.modules.locations.Country;
import com.quamevex.yallowsdk.modules.MasterProfile;

/**
 * The driver's stored state. Java, because callers use both bean accessors and property syntax.
 */
public class DriverProfile extends MasterProfile {
    private UserModule userModule = new UserModule();
    private StatusEnum statusEnum = StatusEnum.AVAILABLE;
    /** -1 while no order is current. */
    private int orderId = -1;
    private Country currentCountry = new Country();
    private FragmentIdEnum currentFragmentId = FragmentIdEnum.DASH_BORD;
    /**
     * Starts empty; logout copies it into the fresh profile so the device keeps its push token.
     */
    private String fcmToken = "";
    private double rating = 0.0;

    @Override
    public String authToken() {
        // isEmpty() is called on the jwt token directly, so an absent token must be an empty
        // string, not null, or this throws.
        return userModule.getJwt_token().isEmpty() ? null : userModule.getAuthUserToken();
    }

    public UserModule getUserModule() { return userModule; }
    public void setUserModule(UserModule userModule) { this.userModule = userModule; }
    public StatusEnum getStatusEnum() { return statusEnum; }
    public void setStatusEnum(StatusEnum statusEnum) { this.statusEnum = statusEnum; }
    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
    public Country getCurrentCountry() { return currentCountry; }
    public void setCurrentCountry(Country currentCountry) { this.currentCountry = currentCountry; }
    public FragmentIdEnum getCurrentFragmentId() { return currentFragmentId; }
    public void setCurrentFragmentId(FragmentIdEnum currentFragmentId) { this.currentFragmentId = currentFragmentId; }
    public String getFcmToken() { return fcmToken; }
    public void setFcmToken(String fcmToken) { this.fcmToken = fcmToken; }
    public double getRating() { return rating; }
    public void setRating(double rating) { this.rating = rating; }
}
