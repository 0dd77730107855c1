package com.beldevik.model;

import java.util.List;

/**
 * Reply of the state list call, which is not wrapped in an APIResponse.
 */
public class StateItem {
    /**
     * Keep the misspelled name as is: it is the key that Gson reads.
     */
    private List<StateCode> statecolleciton;

    public List<StateCode> getStatecolleciton() {
        return statecolleciton;
    }
}
