package com.zenbevio.secure.resource.values;

public class DefaultStrings {
}
