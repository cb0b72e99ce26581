/*
 * Pairs an operator code with an operator name behind getters and setters; the one-argument
 * constructor sets only the name, leaving the code null until setOperatorCode runs.
 */
package com.ff.predictionpundit.app.object;

public class OperatorData {
    private String op_code;
    private String op_name;

    public OperatorData() {}

    public OperatorData(String operatorName) {
        this.op_name = operatorName;
    }

    public String getOperatorCode() {
        return this.op_code;
    }

    public String getOperatorName() {
        return this.op_name;
    }

    public void setOperatorCode(String op_code) {
        this.op_code = op_code;
    }

    public void setOperatorName(String op_name) {
        this.op_name = op_name;
    }
}
