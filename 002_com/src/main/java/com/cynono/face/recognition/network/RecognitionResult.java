/*
 * Holds one recognition outcome as a code and message. SQFaceRecognitionCallback builds it from
 * the reply's code and msg fields, and the setters allow later change.
 */
package com.cynono.face.recognition.network;

/**
 * 人脸识别结果：the backend's code (1 and 101 = passed) and its message.
 */
public class RecognitionResult {

    private int code;
    private String message;

    public RecognitionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
