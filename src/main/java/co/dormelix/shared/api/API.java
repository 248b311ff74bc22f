/*
 * Gives callers one static entry point to each REST resource client. Every accessor returns the
 * INSTANCE field of its resource class, so callers write API.cars() or API.payment() instead of
 * naming the resource classes.
 */
package co.dormelix.shared.api;

import co.dormelix.shared.api.resource.CarRestAPI;
import co.dormelix.shared.api.resource.DriveRestAPI;
import co.dormelix.shared.api.resource.PaymentRestAPI;
import co.dormelix.shared.api.resource.PromoRestAPI;
import co.dormelix.shared.api.resource.RidesRestAPI;
import co.dormelix.shared.api.resource.UserRestAPI;
import co.dormelix.shared.api.resource.UserRidesRestApi;
import co.dormelix.shared.api.resource.VerifyRestAPI;

public class API {
    /**
     * Private so that the class is used only through its static accessors.
     */
    private API() {
    }

    public static CarRestAPI cars() {
        return CarRestAPI.INSTANCE;
    }

    public static DriveRestAPI drive() {
        return DriveRestAPI.INSTANCE;
    }

    public static UserRestAPI user() {
        return UserRestAPI.INSTANCE;
    }

    public static PromoRestAPI promo() {
        return PromoRestAPI.INSTANCE;
    }

    public static RidesRestAPI rides() {
        return RidesRestAPI.INSTANCE;
    }

    /**
     * The accessor is spelled userrides and returns UserRidesRestApi, whose casing differs from
     * the other RestAPI class names.
     */
    public static UserRidesRestApi userrides() {
        return UserRidesRestApi.INSTANCE;
    }

    public static VerifyRestAPI verification() {
        return VerifyRestAPI.INSTANCE;
    }

    public static PaymentRestAPI payment() {
        return PaymentRestAPI.INSTANCE;
    }
}
