package com.galtedor.hyperfacelib;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Hyperface 리소스(Scene, Sticker, Mask 등)를 제공하는 역할을 한다.
 */
public interface HyperfaceSceneProvider {
    /** 입력된 이름에 해당하는 리소스 데이터를 제공한다.
     */
    byte[] provideResourceData(String name) throws IOException, GeneralSecurityException;
    /**
     * Supplies the JSON description of the scene, read by native code while creating it.
     */
    String provideJsonMetaData() throws IOException;

    /** 이미지 시퀀스에 대한 캐시 전략
     */
    SequenceImage.CacheType getSequenceImageCacheType();
}
