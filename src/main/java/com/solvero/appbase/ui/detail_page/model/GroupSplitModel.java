package com.solvero.appbase.ui.detail_page.model;

/**
 * 行模型：分组之间的灰色间隔
 */
public class GroupSplitModel {
}
