/*
 * Pairs a list of CompletedMobilePayment with a result string. No serialVersionUID is declared, so
 * serialization derives one from the class shape and adding or renaming members changes it.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class PBMMobilePayment implements Serializable {

    /**
     * Writing this object succeeds only if the list and its elements are serializable.
     */
    public List<CompletedMobilePayment> completed;
    public String result;

    public List<CompletedMobilePayment> getCompleted() {
        return completed;
    }

    public void setCompleted(List<CompletedMobilePayment> completed) {
        this.completed = completed;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
