package com.zenbevio.secure.resource.values;

public class PhonePortraitDimens {
}
