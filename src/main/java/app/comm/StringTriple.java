/*
 * Serializable holder for three public strings, with no checks or behaviour of its own.
 */
package app.comm;

import java.io.Serializable;

// =====================================================================================================================
//  Unit:    StringTriple   
// =====================================================================================================================
public final class  StringTriple implements Serializable {
    public String first;
    public String second;
    public String third;

    /**
     * Leaves all three fields null for callers that assign them afterwards.
     */
    public StringTriple() {
    }

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
