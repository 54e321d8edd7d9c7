package unnamed;

/** Binder stub side of ProviderInfoService; reading marker loads the class before a binder is wrapped. */
public final class ProviderInfoStub {
    public static int marker;
}
