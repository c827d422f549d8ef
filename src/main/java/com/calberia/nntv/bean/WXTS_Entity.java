package com.calberia.nntv.bean;

/**
 * The newer screens' name for com.calberia.nntv.activity.ui.find.newfind.WXTS_Entity, the reply of
 * /api/v1/getoptions: {msg, data:[{code, value}]}.
 */
public class WXTS_Entity extends com.calberia.nntv.activity.ui.find.newfind.WXTS_Entity {
}
