/*
 * Empty Serializable subtype of BaseResponse that gives logout replies their own type.
 */
package com.lordera.tv.clw.model.auth;

import java.io.Serializable;

public class LogoutResponse extends BaseResponse implements Serializable {

}
