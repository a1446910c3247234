/*
 * Event payload holders: BaseEvent carries a data value and an exception, and five empty
 * subclasses share its Object payload while differing from one another only by type.
 */
package com.ixredex.user.Waveform;

public class EventConst {
    public static class BaseEvent<T> {
        private T data;
        private Exception exception;

        public T getData() {
            return data;
        }

        /**
         * Both setters return this, so an event can be filled in one chained expression; they
         * return the raw BaseEvent type, so the chain loses the generic parameter.
         */
        public BaseEvent setData(T data) {
            this.data = data;
            return this;
        }

        public Exception getException() {
            return exception;
        }

        public BaseEvent setException(Exception exception) {
            this.exception = exception;
            return this;
        }
    }

    public static class DateChangeEvent extends BaseEvent<Object> {
    }

    public static class ChildChangeEvent extends BaseEvent<Object> {
    }

    public static class DataEvent extends BaseEvent<Object> {
    }

    public static class RefreshChildEvent extends BaseEvent<Object> {
    }

    public static class BluetoothStateChangeEvent extends BaseEvent<Object> {
    }
}
