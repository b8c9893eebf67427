package com.elvetra.libs.chat.message;

/**
 * The payload of the types that carry none; Gson writes it as an empty object.
 */
public class Other {
}
