package ua.brirabex.authlib.models;

public class UserPurchase {
}
