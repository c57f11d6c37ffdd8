/*
 * Holds a parsed category list reply: a status flag, a numeric code, a server message and the
 * IndividualCategory entries, each exposed through getters and setters.
 */
package com.ZenraVel.ModelObject;

import java.util.List;

/**
 * GET_CATEGORIES reply: {is_active, response_code, message, result:[{id, category, icon}]}.
 */
public class TotalCategories {

    public boolean is_active;
    /**
     * Primitive int, so a missing code reads as 0.
     */
    public int response_code;
    public String message;
    /**
     * Stays null when the reply carries no result, so iterate only after a null check.
     */
    public List<IndividualCategory> result;

    public boolean getIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<IndividualCategory> getResult() {
        return result;
    }

    public void setResult(List<IndividualCategory> result) {
        this.result = result;
    }
}
