/*
 * Response model whose data field is filled by fastjson from the JSON key "data" and returned by
 * getData as the response payload.
 */
package com.alibaba.evo.internal.request;

import com.alibaba.fastjson.annotation.JSONField;

import response.ResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop返回内容的model适配
 */
public class MtopResponseOutDo extends BaseOutDo {

    @JSONField(name = "data")
    public ResponseData data;

    @Override
    public Object getData() {
        return data;
    }
}
