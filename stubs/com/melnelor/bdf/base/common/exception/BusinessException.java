// Stand-in for the base framework's BusinessException, which no registry serves.
package com.melnelor.bdf.base.common.exception;

import java.text.MessageFormat;

public class BusinessException extends RuntimeException {
    public BusinessException(String message, Object... params) {
        super(MessageFormat.format(message, params));
    }
}
