// Shared helpers of the notebook document viewer pages: read the ?file= parameter, fetch the
// file as text and put the rendered HTML into #content.
function fileParam() {
  var m = /[?&]file=([^&]*)/.exec(location.search);
  return m ? decodeURIComponent(m[1]) : '';
}

function escapeHtml(s) {
  return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;');
}

function loadDocument(render) {
  var box = document.getElementById('content');
  var url = fileParam();
  if (!url) { box.innerHTML = '<p class="meta">没有文件</p>'; return; }
  var xhr = new XMLHttpRequest();
  xhr.open('GET', url, true);
  xhr.overrideMimeType('text/plain; charset=utf-8');
  xhr.onload = function () {
    if (xhr.status === 0 || (xhr.status >= 200 && xhr.status < 300)) {
      box.innerHTML = render(xhr.responseText, url);
    } else {
      box.innerHTML = '<p class="meta">加载失败（' + xhr.status + '）</p>';
    }
  };
  xhr.onerror = function () { box.innerHTML = '<p class="meta">加载失败</p>'; };
  xhr.send();
}

// Text shown between the "(" and ")" of PDF text operators, one line per BT..ET block.
function pdfText(raw) {
  var out = [];
  var blocks = raw.match(/BT[\s\S]*?ET/g) || [];
  for (var i = 0; i < blocks.length; i++) {
    var parts = blocks[i].match(/\(((?:\\.|[^\\)])*)\)/g) || [];
    var line = '';
    for (var j = 0; j < parts.length; j++) line += parts[j].slice(1, -1).replace(/\\(.)/g, '$1');
    if (line) out.push(line);
  }
  return out.join('\n');
}

// A small markdown renderer: headings, lists, quotes, code blocks, bold, italic, inline code,
// links and images; everything else becomes paragraphs.
function renderMarkdown(md) {
  var lines = md.replace(/\r\n?/g, '\n').split('\n');
  var html = [], inList = null, inCode = false, para = [];
  function inline(t) {
    t = escapeHtml(t);
    t = t.replace(/!\[([^\]]*)\]\(([^)]+)\)/g, '<img alt="$1" src="$2">');
    t = t.replace(/\[([^\]]+)\]\(([^)]+)\)/g, '<a href="$2">$1</a>');
    t = t.replace(/`([^`]+)`/g, '<code>$1</code>');
    t = t.replace(/\*\*([^*]+)\*\*/g, '<strong>$1</strong>');
    t = t.replace(/\*([^*]+)\*/g, '<em>$1</em>');
    return t;
  }
  function flushPara() { if (para.length) { html.push('<p>' + inline(para.join(' ')) + '</p>'); para = []; } }
  function closeList() { if (inList) { html.push('</' + inList + '>'); inList = null; } }
  for (var i = 0; i < lines.length; i++) {
    var line = lines[i];
    if (/^```/.test(line)) {
      flushPara(); closeList();
      html.push(inCode ? '</pre>' : '<pre>');
      inCode = !inCode;
      continue;
    }
    if (inCode) { html.push(escapeHtml(line)); continue; }
    var m;
    if ((m = /^(#{1,6})\s+(.*)$/.exec(line))) {
      flushPara(); closeList();
      html.push('<h' + m[1].length + '>' + inline(m[2]) + '</h' + m[1].length + '>');
    } else if ((m = /^\s*[-*+]\s+(.*)$/.exec(line))) {
      flushPara();
      if (inList !== 'ul') { closeList(); html.push('<ul>'); inList = 'ul'; }
      html.push('<li>' + inline(m[1]) + '</li>');
    } else if ((m = /^\s*\d+[.)]\s+(.*)$/.exec(line))) {
      flushPara();
      if (inList !== 'ol') { closeList(); html.push('<ol>'); inList = 'ol'; }
      html.push('<li>' + inline(m[1]) + '</li>');
    } else if ((m = /^>\s?(.*)$/.exec(line))) {
      flushPara(); closeList();
      html.push('<blockquote>' + inline(m[1]) + '</blockquote>');
    } else if (/^\s*$/.test(line)) {
      flushPara(); closeList();
    } else {
      closeList();
      para.push(line.trim());
    }
  }
  flushPara(); closeList();
  if (inCode) html.push('</pre>');
  return html.join('\n');
}
