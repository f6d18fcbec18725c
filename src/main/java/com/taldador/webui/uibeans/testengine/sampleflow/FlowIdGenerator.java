/*
 * Hands out sequential ids "FID-1", "FID-2" and so on; getId peeks, while generateId returns the
 * id and advances.
 */
package com.taldador.webui.uibeans.testengine.sampleflow;

public class FlowIdGenerator {
    private int mId = 1;

    public String getId() {
      return "FID-" + String.valueOf(mId);
    }
    public String generateId() {
      return "FID-" + String.valueOf(mId++);
    }
}
