/*
 * Wraps a service list reply: a numeric status and the list of ServiceCenterDetails entries.
 */
package com.ZenraVel.DomainModels;

import java.util.List;

/**
 * GET_SERVICES reply: {response_code, result:[service entries]}.
 */
public class ServicedAssetDetails {

    public int response_code;
    /**
     * Null until set, so callers must check it before iterating.
     */
    public List<ServiceCenterDetails> result;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public List<ServiceCenterDetails> getResult() {
        return result;
    }

    public void setResult(List<ServiceCenterDetails> result) {
        this.result = result;
    }
}
