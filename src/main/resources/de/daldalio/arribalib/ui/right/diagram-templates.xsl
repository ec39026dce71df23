<?xml version="1.0" encoding="UTF-8"?>
<!-- Common drawing of all diagrams: <diagram xmin xmax ymax> with title, axis labels,
     <curve label><point x y/>*</curve> (drawn as lines), <marker label x y/> (drawn as dots) and
     <line>, <missing> and <message> texts becomes an SVG chart with a legend. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.w3.org/2000/svg">

	<xsl:include href="text-lines.xsl"/>

	<!-- Plot area: 70..470 wide, 70..370 high. -->
	<xsl:variable name="xmin" select="/diagram/@xmin"/>
	<xsl:variable name="xscale" select="400 div (/diagram/@xmax - /diagram/@xmin)"/>
	<xsl:variable name="yscale" select="300 div /diagram/@ymax"/>

	<xsl:template match="/diagram">
		<svg width="500" height="620" viewBox="0 0 500 620" font-family="sans-serif" font-size="12">
			<text x="250" y="36" text-anchor="middle" font-size="16" font-weight="bold"><xsl:value-of select="title"/></text>
			<xsl:call-template name="ticks">
				<xsl:with-param name="v" select="0"/>
			</xsl:call-template>
			<rect x="70" y="70" width="400" height="300" fill="none" stroke="#444444"/>
			<text x="270" y="400" text-anchor="middle"><xsl:value-of select="xlabel"/></text>
			<text x="20" y="220" text-anchor="middle" transform="rotate(-90 20 220)"><xsl:value-of select="ylabel"/></text>
			<xsl:for-each select="curve">
				<polyline fill="none" stroke-width="2" stroke="{substring('#33aa33#888888#cc3333', 7 * ((position() - 1) mod 3) + 1, 7)}">
					<xsl:attribute name="points">
						<xsl:for-each select="point">
							<xsl:value-of select="concat(70 + (@x - $xmin) * $xscale, ',', 370 - @y * $yscale, ' ')"/>
						</xsl:for-each>
					</xsl:attribute>
				</polyline>
				<line x1="70" y1="{408 + 18 * position()}" x2="90" y2="{408 + 18 * position()}" stroke-width="2"
					stroke="{substring('#33aa33#888888#cc3333', 7 * ((position() - 1) mod 3) + 1, 7)}"/>
				<text x="98" y="{412 + 18 * position()}"><xsl:value-of select="@label"/></text>
			</xsl:for-each>
			<xsl:for-each select="marker">
				<circle cx="{70 + (@x - $xmin) * $xscale}" cy="{370 - @y * $yscale}" r="6"
					fill="{substring('#cc3333#3366cc', 7 * ((position() - 1) mod 2) + 1, 7)}"/>
				<circle cx="280" cy="{404 + 18 * position()}" r="5"
					fill="{substring('#cc3333#3366cc', 7 * ((position() - 1) mod 2) + 1, 7)}"/>
				<text x="292" y="{408 + 18 * position()}">
					<xsl:value-of select="concat(@label, ': ', format-number(@y * 100, '0'), ' %')"/></text>
			</xsl:for-each>
			<xsl:call-template name="lines">
				<xsl:with-param name="texts" select="line | missing | message"/>
				<xsl:with-param name="y" select="490"/>
			</xsl:call-template>
		</svg>
	</xsl:template>

	<!-- Axis ticks: $v runs over the ages every 10 years and over the risks every 10 %. -->
	<xsl:template name="ticks">
		<xsl:param name="v"/>
		<xsl:if test="$v &lt;= /diagram/@xmax - $xmin">
			<text x="{70 + $v * $xscale}" y="385" text-anchor="middle" font-size="10"><xsl:value-of select="$xmin + $v"/></text>
		</xsl:if>
		<xsl:if test="$v * 0.01 &lt;= /diagram/@ymax + 0.0001">
			<text x="64" y="{374 - $v * 0.01 * $yscale}" text-anchor="end" font-size="10"><xsl:value-of select="$v"/> %</text>
			<line x1="70" y1="{370 - $v * 0.01 * $yscale}" x2="470" y2="{370 - $v * 0.01 * $yscale}" stroke="#dddddd"/>
		</xsl:if>
		<xsl:if test="$v &lt; 100">
			<xsl:call-template name="ticks">
				<xsl:with-param name="v" select="$v + 10"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

</xsl:stylesheet>
